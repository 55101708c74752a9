package internal.modules.test;

import com.app.test.ChatroomTestCase;

/** The thread body of a {@link ChatroomTestCase}: runs its rounds. */
public class ChatroomTestRunnable implements Runnable {
    public final ChatroomTestCase testCase;

    public ChatroomTestRunnable(ChatroomTestCase testCase) {
        this.testCase = testCase;
    }

    @Override
    public void run() {
        testCase.run();
    }
}
