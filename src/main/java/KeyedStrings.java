/*
 * Holds text entries under a string key, one value per two-character group code, with each value
 * stored along with its code prefix. loadGroups reads one file per group, named folder + "." +
 * group. It splits each file into lines and turns '|' into line breaks. parseLines and addLine
 * then merge the "key:value" lines into one shared list. A key that appears in several group files
 * therefore ends up as a single KeyedStrings holding one prefixed value per group. getValue looks
 * a value up by its group code.
 */
import java.util.Vector;

final public class KeyedStrings
{
    public KeyedStrings (String key) throws IllegalArgumentException
    {
        if (key == null)
            throw new IllegalArgumentException ();
        this.key = key;
        values = new Vector ();
    }
    public KeyedStrings (String key, String[] values) throws IllegalArgumentException
    {
        this (key);
        if (values != null)
            for (int i = 0; i < values.length; ++i)
                addValue (values [i]);
    }
    final public void addValue (String value)
    {
        // Первые два символа значения - код группы.
        if (value == null || value.length () <= 2)
            return;
        for (int i = 0; i < values.size (); ++i)
        {
            String existing = (String) values.elementAt (i);
            if (existing.substring (0, 2).compareTo (value.substring (0, 2)) == 0)
            {
                values.setElementAt (value, i);
                return;
            }
        }
        values.addElement (value);
    }
    final public String getValue (String groupCode)
    {
        for (int i = 0; i < values.size (); ++i)
        {
            String existing = (String) values.elementAt (i);
            // Returns the text after the two-character prefix, or null if no value has that code.
            // A code longer than two characters never matches.
            if (existing.substring (0, 2).compareTo (groupCode) == 0)
                return existing.substring (2);
        }
        return null;
    }
    static final public KeyedStrings[] loadGroups (Storage storage, String folder, String[] groups)
    {
        Vector vector = new Vector ();
        String fileName = null;
        String[] lines = null;
        for (int i = 0; i < groups.length; ++i)
        {
            // Each group file is handled on its own. Any exception, such as a failed read, skips
            // only that group and keeps what earlier groups produced.
            try
            {
                fileName = folder + "." + groups [i];
                String text = storage.readText (fileName);
                Vector vectorLines = new Vector ();
                int pos = 0, prevPos = 0;
                // Splits on '\n'. A trailing newline does not add an empty last line. Empty lines
                // in the middle are kept, and parseLines later skips them because they have no
                // colon.
                while ((pos = text.indexOf (NEWLINE_CHAR, prevPos)) != -1)
                {
                    vectorLines.addElement (text.substring (prevPos, pos));
                    prevPos = pos + 1;
                }
                if (prevPos < text.length ())
                    vectorLines.addElement (text.substring (prevPos));
                lines = new String [vectorLines.size ()];
                vectorLines.copyInto (lines);
                // '|' lets a one-line entry carry line breaks: "a|b" becomes "a\nb". The
                // replacement has the same length, so index j stays valid.
                for (int k = 0; k < lines.length; ++k)
                {
                    for (int j = 0; j < lines [k].length (); ++j)
                    {
                        if (lines [k].charAt (j) == SINGLE_LINE_CHAR)
                        {
                            lines [k] = lines [k].substring (0, j) + NEWLINE_CHAR + lines [k].substring (j + 1);
                        }
                    }
                }
                parseLines (vector, lines, groups [i]);
            }
            catch (Exception e) {}
        }
        KeyedStrings[] result = new KeyedStrings [vector.size ()];
        vector.copyInto (result);
        return result;
    }
    final static private void parseLines (Vector vector, String[] lines, String groupCode)
    {
        int pos = 0;
        for (int i = 0; i < lines.length; ++i)
        {
            // Only the first colon separates key from value, so the value may itself contain
            // colons. Lines with no colon are ignored.
            if ((pos = lines [i].indexOf (':')) != -1)
                addLine (vector, lines [i].substring (0, pos), lines [i].substring (pos + 1), groupCode);
        }
    }
    final static private void addLine (Vector vector, String key, String value, String groupCode)
    {
        KeyedStrings existing = null;
        for (int i = 0; i < vector.size (); ++i)
        {
            existing = (KeyedStrings) vector.elementAt (i);
            if (existing.key.compareTo (key) == 0)
            {
                // The group code is prepended so that addValue files the value under it. If a key
                // repeats in the same group file, the later line wins.
                existing.addValue (groupCode + value);
                return;
            }
        }
        KeyedStrings ks = new KeyedStrings (key);
        ks.addValue (groupCode + value);
        vector.addElement (ks);
    }
    final static private char NEWLINE_CHAR = '\n';
    final static private char SINGLE_LINE_CHAR = '|';
    public Vector values;
    public String key;
}
