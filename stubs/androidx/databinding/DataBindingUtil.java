// Stand-in for the androidx.databinding runtime (not served by the registry): inflates a layout and
// binds it. The generated mapper is folded in here: a layout maps to the binding class named after it
// (live_record_itemview_layout -> LiveRecordItemviewLayoutBinding[Impl]) in the app's databinding packages.
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class DataBindingUtil {
    private static DataBindingComponent defaultComponent;
    private static final String[] PACKAGES = {
            "com.dorbetia.live.databinding", "com.dorbetia.live.app.databinding", "com.dorbetia.live.push.databinding",
            "com.dorbetia.live.base.databinding", "com.dorbetia.film.databinding", "com.dorbetia.zego.player.databinding",
            "com.im.databinding", "com.lorrelix.social.xjfad.databinding"};

    private DataBindingUtil() {}

    public static DataBindingComponent getDefaultComponent() {
        return defaultComponent;
    }

    public static void setDefaultComponent(DataBindingComponent component) {
        defaultComponent = component;
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, layoutId, parent, attachToParent, defaultComponent);
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                        boolean attachToParent, DataBindingComponent component) {
        boolean useChildren = parent != null && attachToParent;
        int startChildren = useChildren ? parent.getChildCount() : 0;
        View view = inflater.inflate(layoutId, parent, attachToParent);
        // Only the first added view is bound; when a merge layout adds several roots, the library
        // binds all of them, but here the rest get no binding.
        if (useChildren) {
            // The inflated root is the first child added to the parent.
            view = parent.getChildAt(startChildren);
        }
        return (T) bind(component, view, layoutId);
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T bind(View root) {
        T binding = getBinding(root);
        if (binding != null) return binding;
        Object tag = root.getTag();
        if (!(tag instanceof String)) throw new IllegalArgumentException("View is not a binding layout");
        String name = (String) tag;
        name = name.substring(name.indexOf('/') + 1, name.lastIndexOf('_'));
        int layoutId = root.getResources().getIdentifier(name, "layout", root.getContext().getPackageName());
        if (layoutId == 0) throw new IllegalArgumentException("View is not a binding layout. Tag: " + tag);
        return (T) bind(defaultComponent, root, layoutId);
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent component, View root, int layoutId) {
        StringBuilder name = new StringBuilder();
        for (String part : root.getResources().getResourceEntryName(layoutId).split("_")) {
            if (!part.isEmpty()) name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        for (String pkg : PACKAGES) {
            for (String suffix : new String[]{"BindingImpl", "Binding"}) {
                try {
                    Class<?> type = Class.forName(pkg + "." + name + suffix);
                    if (java.lang.reflect.Modifier.isAbstract(type.getModifiers())) continue;
                    return (T) type.getConstructor(DataBindingComponent.class, View.class).newInstance(component, root);
                } catch (ClassNotFoundException | NoSuchMethodException e) {
                    // not this one
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        // Throws when no class is found, where the library's bind returns null for a layout its
        // mapper does not know.
        throw new IllegalArgumentException("no binding for layout " + name);
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T getBinding(View view) {
        return (T) ViewDataBinding.getBinding(view);
    }
}
