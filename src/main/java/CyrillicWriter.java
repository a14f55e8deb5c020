/*
 * Maps Cyrillic characters to their Windows-1251 byte values before passing them to the underlying
 * OutputStreamWriter. Array and string writes both go one character at a time through write(int),
 * which is the only place the mapping is applied.
 */
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

/**
 * Конвертер текста в CP1251 с выдачей на выходной поток.
 * Сам класс надо использовать, например, так:
 * Writer writer = new CyrillicWriter (getOutputStream ());
 * writer.write (aMessage);
 * writer.close ();
 */
final public class CyrillicWriter extends OutputStreamWriter
{
    public CyrillicWriter (OutputStream stream)
    {
        super (stream);
    }
    final public void write (char[] text, int offset, int length) throws IOException
    {
        // A null array, or a slice that runs past the end of the array, writes nothing and raises
        // no error.
        if (text == null || text.length < offset + length)
            return;
        for (int i = offset; i < offset + length; ++i)
            write (text [i]);
    }
    final public void write (int character) throws IOException
    {
        super.write (mapToCp1251 (character));
    }
    final public void write (String text, int offset, int length) throws java.io.IOException
    {
        write (text.toCharArray (), offset, length);
    }
    final private int mapToCp1251 (int character)
    {
        // Characters 1025 and 1105 get their own single mappings, to 168 and 184. The main block
        // is shifted by a fixed amount: 1040 becomes 192 and 1103 becomes 255. Any other
        // character, ASCII included, passes through unchanged.
        if (character == 1105)
            character = 184;
        else if (character == 1025)
            character = 168;
        else if (character >= 976 && character <= 1103)
            character = character - 1040 + 192;
        return character;
    }
}
