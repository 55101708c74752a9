package app.core.databinding;

/**
 * The binding variable ids of the SDK's layouts, as the module's DataBinderMapperImpl names them
 * (BrIdMap: 0 "_all", 2 the price map, 3 the view model, 4 the wheel's gift, 5 the fragment,
 * 7 the say-hi row's info).
 */
public class BR {
    public static final int ALL = 0;

    public static final int extras = 2;

    public static final int viewModel = 3;

    public static final int gift = 4;

    public static final int fragment = 5;

    public static final int info = 7;
}
