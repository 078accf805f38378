package ykf.cc.agent.lib.chat.emoji;

/**
 * One face: the token put into the text ("[微笑]") and the emoji shown for it.
 */
public class KfFace {

    private final String name;
    private final String emoji;

    public KfFace(String name, String emoji) {
        this.name = name;
        this.emoji = emoji;
    }

    /**
     * The token of the face, with its brackets, e.g. "[微笑]".
     */
    public String getName() {
        return name;
    }

    public String getEmoji() {
        return emoji;
    }
}
