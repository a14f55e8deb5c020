// Command handler for the name-entry overlay and related menus
public final class NameInputHandler extends Menu {
	private boolean nameMode;

	// Creates a handler for either the name-entry dialog or a plain blank menu
	public NameInputHandler(boolean nameMode) {
		super(null);
		this.nameMode = nameMode;
		// A single blank item, since input comes through handleCommand.
		items = new KeyedStrings[1];
		items[0] = SpaceTrip.texts.getStringTable("blank");
	}

	// No direct item activation is expected for this screen; command routing covers input
	public final void activate(int index) {

	}

	// Stores the entered name with the score, or exits the game or returns to the parent screen
	public final void handleCommand(int command) {
		// In name mode parent must be a NameEntryScreen.
		if (nameMode) {
			switch (command) {
			// OK
			case -64:
				// OK with empty text does nothing. Modes other than 0 and 1 store no entry but
				// still return to the parent.
				if (((NameEntryScreen) parent).text.length() > 0) {
					if (GameLevel.mode == 0) {
						SpaceTrip.scores0.addEntry(GameLevel.score,
								((NameEntryScreen) parent).text);
					} else if (GameLevel.mode == 1) {
						SpaceTrip.scores1.addEntry(GameLevel.score,
								((NameEntryScreen) parent).text);
					}
					MainCanvas.getInstance().setScreen(
							parent.parent);

				}
			}
		} else {
			// -64 exits the game and -81 returns to the parent screen.
			switch (command) {
			case -64:
				SpaceTrip.exitGame();
				return;
			case -81:
				MainCanvas.getInstance().setScreen(
						parent.parent);
			}
		}
	}
}
