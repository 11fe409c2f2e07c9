// Stand-in for the app's servers (stubs/server): the media files that replies name. Uploads are
// served as they came; any other .png/.jpg is a small picture and any .wav a short tone, made here.
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.imageio.ImageIO;

class Media {
    static byte[] file(State state, String name) {
        byte[] upload = state.uploads.get(name);
        if (upload != null) return upload;
        if (name.endsWith(".png") || name.endsWith(".jpg")) return png(name);
        if (name.endsWith(".wav")) return wav();
        return null;
    }

    static String type(String path) {
        if (path.endsWith(".wav")) return "audio/wav";
        if (path.endsWith(".jpg") || path.endsWith(".jpeg")) return "image/jpeg";
        return "image/png";
    }

    /** A 32 x 32 picture in a colour taken from the name, so that different files look different. */
    static byte[] png(String name) {
        BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(Math.abs(name.hashCode()) & 0xffffff));
        g.fillRect(0, 0, 32, 32);
        g.setColor(Color.WHITE);
        g.fillOval(8, 8, 16, 16);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** Half a second of a 440 Hz tone: 8 kHz, 8-bit mono PCM. */
    static byte[] wav() {
        int rate = 8000, samples = rate / 2;
        ByteBuffer b = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8);
        b.put("data".getBytes()).putInt(samples);
        for (int i = 0; i < samples; i++) b.put((byte) (128 + 100 * Math.sin(2 * Math.PI * 440 * i / rate)));
        return b.array();
    }
}
