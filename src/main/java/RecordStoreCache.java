/*
 * Keeps a small persistent table of (long key, name) entries in an RMS record store. Each record
 * is the key written with writeLong, followed by the name written with writeUTF. The class is also
 * its own RecordComparator and orders records by descending key. readKeys and readNames therefore
 * list entries from highest key to lowest, in matching order. makeRoomFor caps the table at five
 * records by evicting the lowest key when a larger key arrives. addEntry does no limiting itself,
 * so the cap holds only when makeRoomFor is consulted first. Failures are swallowed: methods
 * return null, -1 or false, or do nothing.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

final public class RecordStoreCache implements RecordComparator
{
    final public int compare (byte[] recordA, byte[] recordB)
    {
        ByteArrayInputStream bi1 = new ByteArrayInputStream (recordA);
        DataInputStream di1 = new DataInputStream (bi1);
        ByteArrayInputStream bi2 = new ByteArrayInputStream (recordB);
        DataInputStream di2 = new DataInputStream (bi2);
        // If a record is too short for a long, the key that failed, and any key not yet read,
        // stays 0 and compares as 0.
        long i1 = 0, i2 = 0;
        try
        {
            i1 = di1.readLong ();
            i2 = di2.readLong ();
        }
        catch (EOFException e) {}
        catch (java.io.IOException e) {}
        // A smaller key FOLLOWS, so a key of 300 is enumerated before a key of 120.
        if (i1 < i2)
            return RecordComparator.FOLLOWS;
        if (i1 > i2)
            return RecordComparator.PRECEDES;
        return RecordComparator.EQUIVALENT;
    }
    public RecordStoreCache (String set)
    {
        try
        {
            // The second argument creates the store if it does not exist. If opening fails, store
            // stays null.
            store = RecordStore.openRecordStore (set, true);
        }
        catch (RecordStoreException e) {}
    }
    final public long[] readKeys ()
    {
        try
        {
            int i = 0;
            // The array is sized to the record count, but n counts only the records that yielded a
            // key. A record too short for a key therefore leaves a trailing 0 slot.
            long[] keys = new long [store.getNumRecords ()];
            int n = 0;
            // The enumeration uses this class as its comparator, so keys come out in descending
            // order. destroy releases it before returning.
            RecordEnumeration e = store.enumerateRecords (null, this, true);
            while (e.hasNextElement ())
            {
                i = e.nextRecordId ();
                ByteArrayInputStream bi = new ByteArrayInputStream (store.getRecord (i));
                DataInputStream di = new DataInputStream (bi);
                try
                {
                    keys [n] = di.readLong ();
                    ++n;
                }
                catch (EOFException ex) {}
            }
            e.destroy ();
            return keys;
        }
        catch (RecordStoreException e) {}
        catch (IOException e) {}
        return null;
    }
    final public String[] readNames ()
    {
        try
        {
            int i = 0;
            // Records that end before the key is read, or partway through the name, leave trailing
            // null slots. This keeps names aligned with readKeys only when all records are
            // complete.
            String[] names = new String [store.getNumRecords ()];
            int n = 0;
            RecordEnumeration e = store.enumerateRecords (null, this, true);
            while (e.hasNextElement ())
            {
                i = e.nextRecordId ();
                ByteArrayInputStream bi = new ByteArrayInputStream (store.getRecord (i));
                DataInputStream di = new DataInputStream (bi);
                try
                {
                    di.readLong ();
                    names [n] = di.readUTF ();
                    ++n;
                }
                catch (EOFException ex) {}
            }
            e.destroy ();
            return names;
        }
        catch (RecordStoreException e) {}
        catch (IOException e) {}
        return null;
    }
    final public void addEntry (long key, String name)
    {
        ByteArrayOutputStream bo = new ByteArrayOutputStream ();
        DataOutputStream di = new DataOutputStream (bo);
        try
        {
            // The layout must match what compare, readKeys, readNames and findLowestId read back:
            // an 8-byte key first, then the UTF name.
            di.writeLong (key);
            di.writeUTF (name);
        }
        catch (IOException e) {}
        byte[] record = bo.toByteArray ();
        try
        {
            store.addRecord (record, 0, record.length);
        }
        catch (RecordStoreException e) {}
    }
    final public int findLowestId ()
    {
        // The strict < keeps the first of several equal lowest keys in enumeration order. The
        // value -1 means no record yielded a key, as in an empty store.
        long lowest = Long.MAX_VALUE;
        int id = 0;
        int record = -1;
        try
        {
            RecordEnumeration e = store.enumerateRecords (null, this, true);
            while (e.hasNextElement ())
            {
                id = e.nextRecordId ();
                ByteArrayInputStream bi = new ByteArrayInputStream (store.getRecord (id));
                DataInputStream di = new DataInputStream (bi);
                try
                {
                    long candidate;
                    if ((candidate = di.readLong ()) < lowest)
                    {
                        lowest = candidate;
                        record = id;
                    }
                }
                catch (EOFException ex) {}
            }
            e.destroy ();
            return record;
        }
        catch (RecordStoreException e) {}
        catch (IOException e) {}
        return -1;
    }
    /**
     * Answers whether an entry with key newKey may be added. A key of 0 never qualifies. An empty
     * store, or one with fewer than 5 records, always accepts.
     */
    final public boolean makeRoomFor (long newKey)
    {
        if (newKey == 0)
            return false;
        int id = findLowestId ();
        if (id == -1)
            return true;
        try
        {
            ByteArrayInputStream bi = new ByteArrayInputStream (store.getRecord (id));
            DataInputStream di = new DataInputStream (bi);
            try
            {
                long key = di.readLong ();
                // Хранится не более пяти записей; при заполнении вытесняется наименьшая.
                if (store.getNumRecords () < 5)
                    return true;
                // The new key must be strictly larger. With five records holding keys 10 to 50,
                // key 35 deletes the record with 10 and returns true, while key 10 returns false.
                if (newKey > key && store.getNumRecords () >= 5)
                {
                    store.deleteRecord (id);
                    return true;
                }
                return false;
            }
            catch (EOFException ex) {}
            catch (IOException e) {}
        }
        catch (RecordStoreException e) {}
        // A failed read or store operation answers false.
        return false;
    }
    final public void close ()
    {
        try
        {
            store.closeRecordStore ();
        }
        catch (RecordStoreException e) {}
    }
    private RecordStore store = null;
}
