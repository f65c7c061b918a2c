// Stand-in for uCON64, the command-line ROM tool that SyvaNix runs: not uCON64 itself.
// Written from what SyvaNix sends it, "ucon64 OPTION... PATH...", it answers only the
// options in AllOptions.cfg: -frontend, -hd, -nhd, -crc, -c, -snes and -hi.

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.CRC32;

class Ucon64
{
    private static final List<String> OPTIONS = Arrays.asList("-frontend", "-hd", "-nhd", "-crc", "-c", "-snes", "-hi");

    private static List<String> m_options = new ArrayList<String>();
    private static List<String> m_paths = new ArrayList<String>();

    public static void main(String[] args)
    {
        // words that start with '-' are options, the rest are paths: the ROMs, then FILE
        for(String arg : args)
            {
                if(!arg.startsWith("-"))
                    m_paths.add(arg);
                else if(OPTIONS.contains(arg))
                    m_options.add(arg);
                else
                    fail("unknown option: " + arg);
            }
        if(m_paths.isEmpty())
            fail("no ROM given");

        List<byte[]> roms = new ArrayList<byte[]>();
        for(String path : m_paths)
            {
                try
                    {
                        roms.add(Files.readAllBytes(Paths.get(path)));
                    }
                catch(IOException e)
                    {
                        fail("can't read " + path);
                    }
            }

        StringBuilder out = new StringBuilder();
        for(String option : m_options)
            {
                if(option.equals("-crc"))
                    for(int i = 0; i < roms.size(); i++)
                        {
                            CRC32 crc = new CRC32();
                            crc.update(withoutHeader(roms.get(i)));
                            out.append(String.format("Checksum (CRC32): 0x%08x  %s%n", crc.getValue(), m_paths.get(i)));
                        }
                if(option.equals("-c"))
                    compare(roms, out);
                if(option.equals("-snes"))
                    for(int i = 0; i < roms.size(); i++)
                        snesInfo(m_paths.get(i), withoutHeader(roms.get(i)), out);
            }

        // one write at the end, as C's stdio does when writing to a pipe
        byte[] report = out.toString().getBytes();
        System.out.write(report, 0, report.length);
        System.out.flush();
    }

    // -hd and -nhd say whether there is a 512-byte copier header; else the size tells
    private static byte[] withoutHeader(byte[] rom)
    {
        boolean header = m_options.contains("-hd") || (!m_options.contains("-nhd") && rom.length % 1024 == 512);
        return header ? Arrays.copyOfRange(rom, Math.min(512, rom.length), rom.length) : rom;
    }

    // compares the ROM (first path) with FILE (last path) byte by byte
    private static void compare(List<byte[]> roms, StringBuilder out)
    {
        if(roms.size() < 2)
            fail("-c needs a ROM and a FILE");
        byte[] a = roms.get(0);
        byte[] b = roms.get(roms.size() - 1);
        int differ = 0;
        for(int i = 0; i < Math.min(a.length, b.length); i++)
            {
                if(a[i] != b[i])
                    {
                        out.append(String.format("0x%08x: 0x%02x 0x%02x%n", i, a[i] & 0xff, b[i] & 0xff));
                        differ++;
                    }
            }
        out.append(differ + " bytes differ");
        if(a.length != b.length)
            out.append(", sizes " + a.length + " and " + b.length);
        out.append(String.format("%n"));
    }

    // the internal header of a SNES ROM: LoROM at 0x7FC0, HiROM (-hi) at 0xFFC0
    private static void snesInfo(String path, byte[] data, StringBuilder out)
    {
        boolean hiRom = m_options.contains("-hi");
        int base = hiRom ? 0xFFC0 : 0x7FC0;
        if(data.length < base + 0x20)
            fail(path + " is too small for a SNES header");

        int sum = 0;
        for(byte b : data)
            sum = (sum + (b & 0xff)) & 0xFFFF;
        int complement = word(data, base + 0x1C);
        int checksum = word(data, base + 0x1E);

        out.append(String.format("%s%n  Internal name: \"%s\"%n", path, new String(data, base, 21, StandardCharsets.ISO_8859_1)));
        out.append(String.format("  Map type: 0x%02x (%s)%n", data[base + 0x15] & 0xff, hiRom ? "HiROM" : "LoROM"));
        out.append(String.format("  Checksum: 0x%04x, complement: 0x%04x%n", checksum, complement));
        out.append(String.format("  Computed checksum: 0x%04x, %s%n", sum, sum == checksum ? "OK" : "bad"));
    }

    // little-endian 16-bit word
    private static int word(byte[] data, int offset)
    {
        return (data[offset] & 0xff) | (data[offset + 1] & 0xff) << 8;
    }

    private static void fail(String message)
    {
        System.err.println("ERROR: " + message);
        System.exit(1);
    }
}//EOFC
