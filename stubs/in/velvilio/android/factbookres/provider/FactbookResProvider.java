// Stand-in for the Factbook resource pack's provider (another app, not available): serves flags,
// locator maps and maps for a few countries from an in-memory database, as small solid-colour PNGs.
package in.velvilio.android.factbookres.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Read-only. Code holds the two-letter lowercase country code and _id the row number; codes other
 * than "fr", "gm" and "ja" have no row.
 */
public class FactbookResProvider extends ContentProvider {
    private static final String AUTHORITY = "in.velvilio.android.factbookres.provider.FactbookResProvider";
    private static final String PATH = "countries-res";
    private static final String TABLE = "countries_res";
    private static final int COUNTRIES_RES = 1;

    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI(AUTHORITY, PATH, COUNTRIES_RES);
    }

    private static final String[] CODES = { "fr", "gm", "ja" };

    private static final String[] IMAGE_COLUMNS = { "Flag", "LocatorMap", "Map" };

    /**
     * One RGB colour per code (rows, in CODES order) and image column (in IMAGE_COLUMNS order).
     */
    private static final int[][] COLOURS = {
            { 0x0055A4, 0x4C8C2B, 0xC8B560 },
            { 0xCE1126, 0x3A75C4, 0x8DB360 },
            { 0xBC002D, 0x6A5ACD, 0xE8C07D },
    };

    private static final int IMAGE_WIDTH = 16;
    private static final int IMAGE_HEIGHT = 10;

    private SQLiteDatabase database;

    @Override
    public boolean onCreate() {
        this.database = SQLiteDatabase.create(null);
        this.database.execSQL("CREATE TABLE " + TABLE + " ("
                + "_id INTEGER PRIMARY KEY, "
                + "Code TEXT NOT NULL, "
                + "Flag BLOB, "
                + "LocatorMap BLOB, "
                + "Map BLOB)");
        for (int row = 0; row < CODES.length; ++row) {
            ContentValues values = new ContentValues();
            values.put("Code", CODES[row]);
            for (int column = 0; column < IMAGE_COLUMNS.length; ++column) {
                values.put(IMAGE_COLUMNS[column], solidPng(IMAGE_WIDTH, IMAGE_HEIGHT, COLOURS[row][column]));
            }
            this.database.insertOrThrow(TABLE, null, values);
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        checkUri(uri);
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(TABLE);
        return builder.query(this.database, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        checkUri(uri);
        return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.in.velvilio.android.factbookres." + PATH;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Read-only provider: " + uri);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Read-only provider: " + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Read-only provider: " + uri);
    }

    private static void checkUri(Uri uri) {
        if (URI_MATCHER.match(uri) != COUNTRIES_RES) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    /**
     * Encodes a width x height PNG of one RGB colour: 8-bit truecolour, no interlace, each
     * scanline with filter type 0.
     */
    private static byte[] solidPng(int width, int height, int rgb) {
        byte[] pixels = new byte[height * (1 + width * 3)];
        int offset = 0;
        for (int y = 0; y < height; ++y) {
            pixels[offset++] = 0;
            for (int x = 0; x < width; ++x) {
                pixels[offset++] = (byte) (rgb >> 16);
                pixels[offset++] = (byte) (rgb >> 8);
                pixels[offset++] = (byte) rgb;
            }
        }

        ByteArrayOutputStream header = new ByteArrayOutputStream();
        writeInt(header, width);
        writeInt(header, height);
        header.write(8); // bit depth
        header.write(2); // colour type: RGB
        header.write(0); // compression: deflate
        header.write(0); // filter method
        header.write(0); // interlace: none

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        byte[] signature = { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n' };
        png.write(signature, 0, signature.length);
        writeChunk(png, "IHDR", header.toByteArray());
        writeChunk(png, "IDAT", deflate(pixels));
        writeChunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static byte[] deflate(byte[] data) {
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while (!deflater.finished()) {
            int count = deflater.deflate(buffer);
            out.write(buffer, 0, count);
        }
        deflater.end();
        return out.toByteArray();
    }

    /**
     * Length, type, data, then the CRC-32 of type and data.
     */
    private static void writeChunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.write(typeBytes, 0, typeBytes.length);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(typeBytes, 0, typeBytes.length);
        crc.update(data, 0, data.length);
        writeInt(out, (int) crc.getValue());
    }

    /**
     * Big-endian, as PNG requires.
     */
    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }
}
