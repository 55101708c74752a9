package app.global;

import com.facebook.imagepipeline.memory.PoolConfig;
import com.facebook.imagepipeline.memory.PoolFactory;

/**
 * The memory pools the image pipeline is configured with, built from the given pool config.
 */
public class PoolFactoryImpl extends PoolFactory {

    public PoolFactoryImpl(PoolConfig config) {
        super(config);
    }
}
