package app.tracing;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

import o1.h_2;

public final class TracingComponentRegistrar implements h_2 {

    @Override
    public final List<o1.b_2<?>> a(ComponentRegistrar registrar) {
        ArrayList componentList = new ArrayList();

        for (o1.b_2<?> componentInfo : registrar.getComponents()){
            String traceName = componentInfo.g();
            if (traceName != null) {
                componentInfo = componentInfo.p(new TracingWrapper(traceName, componentInfo));
            }

            componentList.add(componentInfo);
        }

        return componentList;
    }
}
