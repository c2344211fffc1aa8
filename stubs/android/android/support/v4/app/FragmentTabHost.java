/* Stand-in for the support library's FragmentTabHost (later than the support-v4 r7 jar in the
   build): tabs whose content is a fragment, shown in the given container when its tab is chosen. */
package android.support.v4.app;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {
    private final Map<String, Fragment> fragments = new HashMap<String, Fragment>();
    private final Map<String, Class<?>> classes = new HashMap<String, Class<?>>();
    private final Map<String, Bundle> arguments = new HashMap<String, Bundle>();
    private Context context;
    private FragmentManager manager;
    private int containerId;

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, FragmentManager manager, int containerId) {
        super.setup();
        this.context = context;
        this.manager = manager;
        this.containerId = containerId;
        setOnTabChangedListener(this);
    }

    public void addTab(TabSpec tabSpec, Class<?> fragmentClass, Bundle args) {
        tabSpec.setContent(new EmptyContent());
        String tag = tabSpec.getTag();
        classes.put(tag, fragmentClass);
        arguments.put(tag, args);
        boolean first = classes.size() == 1;
        addTab(tabSpec);
        if (first) {
            onTabChanged(tag);
        }
    }

    @Override
    public void onTabChanged(String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment fragment : fragments.values()) {
            transaction.detach(fragment);
        }
        Fragment fragment = fragments.get(tag);
        if (fragment == null) {
            fragment = Fragment.instantiate(context, classes.get(tag).getName(), arguments.get(tag));
            fragments.put(tag, fragment);
            transaction.add(containerId, fragment, tag);
        } else {
            transaction.attach(fragment);
        }
        transaction.commit();
    }

    final class EmptyContent implements TabContentFactory {
        @Override
        public View createTabContent(String tag) {
            View view = new View(context);
            view.setMinimumWidth(0);
            view.setMinimumHeight(0);
            return view;
        }
    }
}
