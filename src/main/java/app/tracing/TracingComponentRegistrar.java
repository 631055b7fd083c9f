/*
 * Rebuilds a registrar's component list so each component with a name creates its instance through
 * TracingWrapper, which traces that creation under the name. Unnamed components pass through
 * unchanged, and list order is preserved.
 */
package app.tracing;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;

import java.util.ArrayList;
import java.util.List;

public final class TracingComponentRegistrar implements ComponentRegistrarProcessor {

    @Override
    public final List<Component<?>> processRegistrar(ComponentRegistrar registrar) {
        ArrayList componentList = new ArrayList();

        for (Component<?> componentInfo : registrar.getComponents()){
            String traceName = componentInfo.getName();
            if (traceName != null) {
                componentInfo = componentInfo.withFactory(new TracingWrapper(traceName, componentInfo));
            }

            componentList.add(componentInfo);
        }

        return componentList;
    }
}
