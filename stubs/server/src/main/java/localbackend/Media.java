// Part of the replacement backend for the app (stubs/server): the app's real backend can't be had here.
package localbackend;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Base64;

/**
 * The media every video id shares: a 2 s, 160x90, silent H.264 (Constrained Baseline) test clip,
 * made once with ffmpeg (Debian's 5.1) and kept as data/test.mp4 (progressive, faststart) and
 * data/test.ts (the same stream as one MPEG-TS segment, which the HLS playlists repeat):
 * <pre>
 * ffmpeg -f lavfi -i testsrc=size=160x90:rate=15:duration=2 -c:v libx264 -profile:v baseline \
 *     -level 3.0 -pix_fmt yuv420p -g 15 -an -movflags +faststart test.mp4
 * ffmpeg -i test.mp4 -c copy -bsf:v h264_mp4toannexb -f mpegts test.ts
 * </pre>
 * The HLS playlists and the captions are made here as text.
 */
final class Media {
    static final String[] SPEEDS = {"08x", "10x", "13x", "16x", "20x"};

    /** A 1x1 grey PNG, served as every member's avatar. */
    static final byte[] AVATAR_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGOYCQAAmwCarS5ItAAAAABJRU5ErkJggg==");

    final byte[] mp4, ts;

    Media(File dataDir) {
        mp4 = read(new File(dataDir, "test.mp4"));
        ts = read(new File(dataDir, "test.ts"));
    }

    private static byte[] read(File f) {
        try {
            return f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0];
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static String masterPlaylist() {
        return "#EXTM3U\n#EXT-X-VERSION:3\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=120000,RESOLUTION=160x90,CODECS=\"avc1.42c01e\"\n"
                + "index.m3u8\n";
    }

    /**
     * The clip looped to the video's length in the catalogue (the app keeps positions against that
     * length), each repeat a discontinuity since its timestamps start again.
     */
    static String mediaPlaylist(int seconds) {
        StringBuilder out = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:0\n"
                + "#EXT-X-PLAYLIST-TYPE:VOD\n");
        for (int i = 0; i == 0 || i * 2 < seconds; i++) {
            out.append(i == 0 ? "" : "#EXT-X-DISCONTINUITY\n").append("#EXTINF:2.000,\nsegment").append(i).append(".ts\n");
        }
        return out.append("#EXT-X-ENDLIST\n").toString();
    }

    static String vtt(String videoId, String title) {
        return "WEBVTT\n\n1\n00:00:00.000 --> 00:00:02.000\n" + title + " (video " + videoId + ")\n";
    }

    static String ttml(String videoId, String title) {
        String text = (title + " (video " + videoId + ")")
                .replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<tt xmlns=\"http://www.w3.org/ns/ttml\" xml:lang=\"en\"><body><div>\n"
                + "<p begin=\"00:00:00.000\" end=\"00:00:02.000\">" + text + "</p>\n"
                + "</div></body></tt>\n";
    }
}
