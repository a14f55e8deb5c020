/*
 * Keeps a list of localized item tables and a selected index, turns key presses into selection
 * moves, activation or commands, and leaves activate to subclasses.
 */
import javax.microedition.lcdui.Canvas;

public abstract class Menu {
    /**
     * Screen that shows this menu; the back command returns to that screen's own parent.
     */
    public Screen parent;
    public KeyedStrings[] items;
    public int selected;

    public Menu(Storage storage, String name) {
        try {
            // Any failure while loading is swallowed and leaves items null, so itemCount returns 0
            // and getItemText returns null.
            this.items = KeyedStrings.loadGroups(storage, name, Locales.codes);
        } catch(Exception e) {
        }
    }

    public Menu(KeyedStrings[] itms) {
        this.items = itms;
    }

    public final int itemCount() {
        if(this.items != null)
            return this.items.length;
        return 0;
    }

    public final String getItemText(int index, String key) {
        if(this.items != null && index >= 0 && index < this.items.length)
            return this.items[index].getValue(key);
        return null;
    }

    /**
     * Game actions -81 and -64 go to handleCommand. Selection wraps around: with 5 items, UP from
     * 0 selects 4, and DOWN from 4 selects 0.
     */
    public final void handleKey(int keyCode, int gameAction) {
        switch(gameAction) {
            case -81:
            case -64:
                this.handleCommand(gameAction);
                break;

            case Canvas.UP:
            case Canvas.LEFT:
                if(this.selected > 0)
                    this.selected--;
                else
                    this.selected = this.itemCount() - 1;
                break;
                
            case Canvas.RIGHT:
            case Canvas.DOWN:
                if(this.selected < this.itemCount() - 1)
                        this.selected++;
                else
                    this.selected = 0;
                break;
                
            case Canvas.FIRE:
                this.activate(this.selected);
                break;
                
            default:
                break;
        }
    }

    /**
     * -81 activates the selected item. -64 shows the parent screen's own parent when it exists;
     * parent must be set before -64 arrives.
     */
    public void handleCommand(int command) {
        switch(command) {
            case -81:
                this.activate(this.selected);
                break;
                
            case -64:
                if(this.parent.parent != null)
                    MainCanvas.getInstance().setScreen(this.parent.parent);
                break;
                
            default:
                break;
        }
    }

    public abstract void activate(int index);
}
