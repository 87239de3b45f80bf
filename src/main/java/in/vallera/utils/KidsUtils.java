package in.vallera.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import in.vallera.dbController.KidsDBController;
import in.vallera.dbController.ThemeDBController;
import in.vallera.model.KidsModel;
import in.vallera.model.ThemeModel;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class KidsUtils {

    /**
     * The 37 consonants of the barakhadi: the 33 plain ones, then क्ष त्र ज्ञ श्र.
     */
    private static final String[] BARAKHADI_CONSONANTS = {
            "क", "ख", "ग", "घ", "ङ", "च", "छ", "ज", "झ", "ञ", "ट", "ठ", "ड", "ढ", "ण",
            "त", "थ", "द", "ध", "न", "प", "फ", "ब", "भ", "म", "य", "र", "ल", "व",
            "श", "ष", "स", "ह", "क्ष", "त्र", "ज्ञ", "श्र"
    };

    /**
     * The bare consonant, then the matras ा ि ी ु ू े ै ो ौ ं ः.
     */
    private static final String[] MATRAS = {
            "", "\u093e", "\u093f", "\u0940", "\u0941", "\u0942",
            "\u0947", "\u0948", "\u094b", "\u094c", "\u0902", "\u0903"
    };

    public KidsUtils() {

    }

    /**
     * One of the stored child's name and nicknames, at random; empty ones are skipped. Gives ""
     * when none is stored.
     */
    public String getRandomKidsName(Context context) {
        KidsDBController kidsDBController = new KidsDBController(context);
        kidsDBController.openDBRead();
        KidsModel kid = kidsDBController.getKid();
        kidsDBController.closeDB();

        List<String> names = new ArrayList<String>();
        for (String name : new String[]{kid.getKidName(), kid.getKidNickName1(),
                kid.getKidNickName2(), kid.getKidNickName3()}) {
            if (name != null && name.trim().length() > 0) {
                names.add(name);
            }
        }
        if (names.isEmpty()) {
            return "";
        }
        return names.get(new Random().nextInt(names.size()));
    }

    /**
     * The id of one of the selected themes, at random; theme 1 when none is selected.
     */
    public Integer geTheme(Context context) {
        ThemeDBController themeDBController = new ThemeDBController(context);
        themeDBController.openDBRead();
        List<ThemeModel> themes = themeDBController.getAllSelectedTheme();
        themeDBController.closeDB();

        if (themes.isEmpty()) {
            return 1;
        }
        return themes.get(new Random().nextInt(themes.size())).getId();
    }

    /**
     * Decodes stored image bytes (PNG) into a drawable.
     */
    public Drawable byteToDrawable(byte[] image) {
        return Drawable.createFromStream(new ByteArrayInputStream(image), null);
    }

    /**
     * One description per letter, in the order the letters are served: 13 vowels, then 36
     * consonants.
     */
    public List<String> getMyVarnmalaDesc() {
        return Arrays.asList(
                "अ से अनार", "आ से आम", "इ से इमली", "ई से ईख", "उ से उल्लू", "ऊ से ऊन",
                "ऋ से ऋषि", "ए से एड़ी", "ऐ से ऐनक", "ओ से ओखली", "औ से औरत", "अं से अंगूर",
                "अः से प्रातः",
                "क से कबूतर", "ख से खरगोश", "ग से गमला", "घ से घड़ी", "ङ खाली",
                "च से चम्मच", "छ से छतरी", "ज से जहाज", "झ से झंडा", "ञ खाली",
                "ट से टमाटर", "ठ से ठठेरा", "ड से डमरू", "ढ से ढोल", "ण खाली",
                "त से तरबूज", "थ से थरमस", "द से दवात", "ध से धनुष", "न से नल",
                "प से पतंग", "फ से फल", "ब से बतख", "भ से भालू", "म से मछली",
                "य से यज्ञ", "र से रथ", "ल से लट्टू", "व से वकील",
                "श से शलगम", "ष से षट्कोण", "स से सपेरा", "ह से हाथी",
                "क्ष से क्षत्रिय", "त्र से त्रिशूल", "ज्ञ से ज्ञानी");
    }

    /**
     * 37 rows, one per consonant; each row is the consonant and its 12 syllables, e.g. क का कि की
     * कु कू के कै को कौ कं कः.
     */
    public List<String[]> getMyBarakhdiList() {
        List<String[]> barakhadiList = new ArrayList<String[]>();
        for (String consonant : BARAKHADI_CONSONANTS) {
            String[] row = new String[MATRAS.length];
            for (int i = 0; i < MATRAS.length; i++) {
                row[i] = consonant + MATRAS[i];
            }
            barakhadiList.add(row);
        }
        return barakhadiList;
    }
}
