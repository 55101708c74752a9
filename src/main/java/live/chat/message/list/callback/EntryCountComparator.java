package live.chat.message.list.callback;

import com.torrovex.lvvideo.chat.msgcontent.ChatMessageListController;

import java.util.Comparator;
import java.util.Map;

/** Orders the per-type message counts from the most to the fewest. */
public class EntryCountComparator implements Comparator<Map.Entry<String, Integer>> {
    private final ChatMessageListController controller;

    public EntryCountComparator(ChatMessageListController controller) {
        this.controller = controller;
    }

    @Override
    public int compare(Map.Entry<String, Integer> a, Map.Entry<String, Integer> b) {
        return b.getValue().intValue() - a.getValue().intValue();
    }
}
