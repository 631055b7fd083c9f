/*
 * Checks three charset probers on text encoded in a known charset: each must name that charset
 * with confidence above 0.9, and each must report below 0.05 for plain ASCII it cannot tell apart.
 */
package app.encoding.probe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.Charset;

import org.junit.Test;

public class CharsetProberTest {
    private static final String RUSSIAN = "Вчера вечером мы смотрели новости по первому каналу, а потом долго "
            + "обсуждали, какие передачи стоит записать на выходные. Бабушка любит старые фильмы и концерты, "
            + "а дети ждут мультфильмы и спортивные трансляции. ";
    private static final String JAPANESE = "今日は天気がとてもよかったので、友だちと一緒に公園へ散歩に行きました。"
            + "桜の花がきれいに咲いていて、たくさんの人が写真を撮っていました。"
            + "帰りに小さな喫茶店でコーヒーを飲みながら、これからの予定について話しました。";

    @Test
    public void namesTheCharsetOfSampleText() {
        assertNames(new Utf8Prober(), RUSSIAN + JAPANESE, "UTF-8");
        assertNames(new MultiByteProber(), JAPANESE, "SHIFT_JIS");
        assertNames(new ProberGroup(), RUSSIAN, "KOI8-R");
    }

    @Test
    public void reportsLowConfidenceForTextItCannotTell() {
        byte[] ascii = "Channel list updated, 42 channels in 5 groups.".getBytes();
        for (CharsetProber prober : new CharsetProber[] {new Utf8Prober(), new MultiByteProber(), new ProberGroup()}) {
            // Each prober is a fresh instance, so nothing it saw in another test carries into this
            // judgement.
            prober.handleData(ascii, ascii.length);
            assertTrue(prober.getName(), prober.getConfidence() < 0.05f);
        }
    }

    private static void assertNames(CharsetProber prober, String text, String charset) {
        // The text is encoded in the very charset the prober must name, so for example ProberGroup
        // is fed Russian as KOI8-R bytes; four repeats give it a longer sample to score.
        byte[] bytes = text.repeat(4).getBytes(Charset.forName(charset));
        prober.handleData(bytes, bytes.length);
        assertEquals(charset, prober.getName());
        assertTrue(charset + " " + prober.getConfidence(), prober.getConfidence() > 0.9f);
    }
}
