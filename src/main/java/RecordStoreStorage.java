/*
 * Storage backed by MIDP record stores: each file name is a record store, and its content is the
 * first record the enumeration returns. openInput opens the store, seeds it when empty, and
 * returns that record's bytes as a stream; finishRead closes the store it opened. Writes go to the
 * memory buffer from openOutput. writeText and writeInt then copy that buffer into the store once
 * the inherited write returns.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class RecordStoreStorage extends Storage {

	private Integer defaultInt = null;
	private String defaultString = null;

	private RecordStore store = null;

	private ByteArrayOutputStream output = null;

	public RecordStoreStorage(int defaultInt) {

		this.defaultInt = new Integer(defaultInt);
	}

	public final InputStream openInput(String filename) {

		InputStream input = null;

		try {
			store = RecordStore.openRecordStore(filename, true);
		
			// Seeding an empty store first means the enumeration below finds a record. writeInt
			// does this through flushToStore, which opens the same store again by name and adds
			// the record.
			if (store.getNumRecords() == 0) {
				if (defaultInt != null) {
					writeInt(filename, defaultInt.intValue());
				} else if (defaultString != null) {
					writeText(filename, defaultString);
				} else {
					byte[] record = { 0 };
					store.addRecord(record, 0, 1);
				}
			}

			RecordEnumeration records = store.enumerateRecords(null, null, false);
			int id = records.nextRecordId();
			input = new ByteArrayInputStream(store.getRecord(id));
		} catch (Exception e) {
			// Any RMS or I/O failure gives null instead of an exception, so callers have to check
			// for null.
			store = null;
			input = null;
		}

		return input;
	}

	public final OutputStream openOutput(String filename) {

		output = new ByteArrayOutputStream();
		return output;
	}

	private void flushToStore(String filename) throws IOException {

		byte[] record = output.toByteArray();

		try {
			RecordStore store = RecordStore.openRecordStore(filename, true);

			// The first write adds a record; later writes overwrite the first enumerated record,
			// so each store keeps a single record.
			if (store.getNumRecords() == 0) {
				store.addRecord(record, 0, record.length);
			} else {
				RecordEnumeration e = store.enumerateRecords(null, null, false);
				int id = e.nextRecordId();
				store.setRecord(id, record, 0, record.length);
			}
		} catch (Exception e) {
			// Every failure is reported as a plain IOException without the original detail.
			throw new IOException();
		}
	}

	public final void writeText(String filename, String text) throws IOException {

		super.writeText(filename, text);
		flushToStore(filename);
	}

	public final void writeInt(String filename, int value) throws IOException {
		
		super.writeInt(filename, value);
		flushToStore(filename);
	}

	public final void finishRead() {

		try {
			// When openInput failed, store is null and the resulting exception is ignored here.
			store.closeRecordStore();
		} catch (Exception e) {
			// ignored
		}
	}

	public final void finishWrite() {

		try {
			output.close();
		} catch (Exception e) {
			// ignored
		}
	}
}
