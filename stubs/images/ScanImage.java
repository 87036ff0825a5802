// Stand-in for the text recognizer's input image: the picture's bytes and its size, read from the picture itself.
package images;

import android.content.Context;
import android.net.Uri;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public final class ScanImage {
    public final byte[] bytes;
    public final int width;
    public final int height;

    private ScanImage(byte[] bytes, int width, int height) {
        this.bytes = bytes;
        this.width = width;
        this.height = height;
    }

    public static ScanImage fromUri(Context context, Uri uri) throws IOException {
        byte[] bytes;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bytes = in.readAllBytes();
        }
        BufferedImage picture = ImageIO.read(new ByteArrayInputStream(bytes));
        return new ScanImage(bytes, picture.getWidth(), picture.getHeight());
    }
}
