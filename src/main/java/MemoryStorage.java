import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;

// Read-only storage backed by an in-memory resource table
public final class MemoryStorage extends Storage {
	private ResourceTable store = null;

	public MemoryStorage(ResourceTable store) throws NullPointerException {
		this.store = store;
	}

	// Opens the requested logical file from the in-memory resource table
	public final InputStream openInput(String name) {
		// A name missing from the table gives null data, and the ByteArrayInputStream constructor
		// then throws NullPointerException.
		byte[] data = (byte[]) store.get(name);
		return new ByteArrayInputStream(data);
	}

	// Nothing to release after reading
	public final void finishRead() {
		
	}

	// Writing is not supported; always returns null
	public final OutputStream openOutput(String name) {
		// Because this returns null, Storage.writeText and writeInt always throw IOException
		// here.
		return null;
	}

	// Nothing to release after writing
	public final void finishWrite() {
		
	}
}
