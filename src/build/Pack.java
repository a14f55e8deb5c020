import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Build step: writes each folder under args[0] as the resource pack args[1]/FOLDER.bin, in the
 * format ResourceTable.loadResource(path, 0, 26) reads. A record is a 4-byte little-endian total
 * length (itself, the name and its zero byte and the payload), the name, a zero byte and the
 * payload; every byte is XORed with 26. Text kept as UTF-8 in FILE.ru and FILE.en is stored in
 * windows-1251.
 */
public class Pack {
    public static void main(String[] args) throws IOException {
        File[] packs = new File(args[0]).listFiles(File::isDirectory);
        new File(args[1]).mkdirs();
        for (File pack : packs) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            File[] files = pack.listFiles();
            Arrays.sort(files);
            for (File file : files) {
                byte[] name = file.getName().getBytes("US-ASCII");
                byte[] data = Files.readAllBytes(file.toPath());
                if (file.getName().endsWith(".ru") || file.getName().endsWith(".en"))
                    data = new String(data, "UTF-8").getBytes("windows-1251");
                int length = 4 + name.length + 1 + data.length;
                for (int i = 0; i < 4; i++)
                    out.write(length >> (8 * i));
                out.write(name);
                out.write(0);
                out.write(data);
            }
            byte[] bytes = out.toByteArray();
            for (int i = 0; i < bytes.length; i++)
                bytes[i] ^= 26;
            try (FileOutputStream file = new FileOutputStream(new File(args[1], pack.getName() + ".bin"))) {
                file.write(bytes);
            }
        }
    }
}
