/*
 * Lazily created process-wide holder for one LetterListener. It starts as an EmptyLetterListener
 * so callers have a model before setModel runs, and replacing the model does not move anything
 * registered with the old one.
 */
package app.letter.dispatch;

public class ChatModelHolder {
    public static volatile ChatModelHolder chatModelHolder;
    public LetterListener model = new EmptyLetterListener();

    public static ChatModelHolder getInstance() {
        if (chatModelHolder == null) {
            synchronized (ChatModelHolder.class) {
                if (chatModelHolder == null) {
                    chatModelHolder = new ChatModelHolder();
                }
            }
        }
        return chatModelHolder;
    }

    public LetterListener getModel() {
        return model;
    }

    public void setModel(LetterListener model) {
        this.model = model;
    }

}
