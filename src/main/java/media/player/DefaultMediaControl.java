/*
 * Provides a process-wide MediaControl whose answers are fixed: it can pause and seek both ways;
 * it is not live, fullscreen, prepared or muted; the buffer is 1 and the title is empty. Only
 * isPlaying changes, following the enabled flag.
 */
package media.player;

public class DefaultMediaControl
        implements MediaControl
{
    public static DefaultMediaControl instance;
    public static final Object LOCK = new Object();
    /**
     * Starts true, so isPlaying reports true until setEnabled(false) is called.
     */
    public boolean enabled = true;

    public static DefaultMediaControl getInstance()
    {
        // Creation happens under LOCK, so concurrent first calls still share one instance.
        synchronized (LOCK)
        {
            if (instance == null) {
                instance = new DefaultMediaControl();
            }
            return instance;
        }
    }

    @Override
    public int getBufferPercentage()
    {
        return 1;
    }

    @Override
    public boolean isLive()
    {
        return false;
    }

    @Override
    public boolean canPause()
    {
        return true;
    }

    @Override
    public boolean canSeekBackward()
    {
        return true;
    }

    @Override
    public boolean canSeekForward()
    {
        return true;
    }

    @Override
    public boolean isFullscreen()
    {
        return false;
    }

    @Override
    public String getTitle()
    {
        return "";
    }

    @Override
    public boolean isPlaying()
    {
        return this.enabled;
    }

    @Override
    public boolean isPrepared()
    {
        return false;
    }

    @Override
    public boolean isMuted()
    {
        return false;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }
}
