package androidx.core.app;

/**
 * A JobIntentService whose read of the next work item survives the SecurityException that the job
 * scheduler throws when the job has already been stopped: the work loop then simply ends.
 */
public abstract class FixedJobIntentService extends JobIntentService {

    @Override
    GenericWorkItem dequeueWork() {
        try {
            return super.dequeueWork();
        } catch (SecurityException e) {
            return null;
        }
    }
}
