// Stand-in for the game's Language (the game is not served here): resolves translation keys from the lang files on the class path.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Language {
    /**
     * Only this one lang file is read, so keys from the game's own or other lang files come back
     * unchanged here, unlike in the game.
     */
    private static final String[] FILES = {"/assets/evvolio/lang/en_us.json"};
    private static Language instance;
    private final Map<String, String> entries = new HashMap<>();

    private Language() {
        for (String file : FILES) {
            try (InputStream in = Language.class.getResourceAsStream(file)) {
                if (in != null) {
                    Map<String, String> map = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                            new TypeToken<Map<String, String>>() { }.getType());
                    entries.putAll(map);
                }
            } catch (java.io.IOException e) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
        }
    }

    public static synchronized Language m_128107_() {
        if (instance == null) {
            instance = new Language();
        }
        return instance;
    }

    public String m_6834_(String key) {
        return entries.getOrDefault(key, key);
    }
}
