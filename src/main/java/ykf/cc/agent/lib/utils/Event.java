package ykf.cc.agent.lib.utils;

/**
 * A value posted through LiveData that is handled once: consume runs its function the first
 * time only, also when the content is null.
 */
public class Event<T> {

    private final T content;
    private boolean consumed;

    public Event(T content) {
        this.content = content;
    }

    public void consume(Function<T> function) {
        if (consumed) {
            return;
        }
        consumed = true;
        if (function != null) {
            function.invoke(content);
        }
    }

    public interface Function<T> {
        void invoke(T value);
    }
}
