package app.core.databinding;

/**
 * The binding variable ids of the SDK's layouts, as the module's DataBinderMapperImpl names them
 * (BrIdMap: 0 "_all", 2 the price map, 3 the view model, 5 the fragment).
 */
public class BR {
    public static final int ALL = 0;

    public static final int extras = 2;

    public static final int viewModel = 3;

    public static final int fragment = 5;
}
