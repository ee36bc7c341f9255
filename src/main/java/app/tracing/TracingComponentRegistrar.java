/*
 * Rewraps the components a ComponentRegistrar supplies so that creating a named component runs
 * inside a trace section carrying its name. wrapComponents walks the registrar's list in order and
 * substitutes a new factory only where a name is present; unnamed components pass through
 * unchanged. traceCreate pushes the section, calls the original factory, and pops in a finally
 * block, so pushes and pops stay balanced even when creation throws.
 */
package app.tracing;

import app.components.ComponentSpec;
import app.components.DependencyContainer;
import app.components.RegistrarProcessor;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TracingComponentRegistrar implements RegistrarProcessor
{
    private static Object traceCreate(String name, ComponentSpec component, DependencyContainer container)
    {
        try
        {
            TraceSection.push(name);
            Object obj = component.getFactory().create(container);
            return obj;
        }
        finally
        {
            TraceSection.pop();
        }
    }

    // Wraps the factory of every named component so that its creation is traced.
    @Override
    public List wrapComponents(ComponentRegistrar componentRegistrar)
    {
        List wrappedComponents = new ArrayList();

        List registeredComponents = componentRegistrar.getComponents();

        for(Iterator i = registeredComponents.iterator(); i.hasNext(); )
        {
            final ComponentSpec registeredComponent = (ComponentSpec) i.next();
            final String componentName = registeredComponent.getName();

            ComponentSpec wrappedComponent = registeredComponent;
            if(componentName != null)
            {
                // The lambda captures the original component and its name. Tracing happens later,
                // when the container invokes this factory, not while wrapping.
                wrappedComponent = registeredComponent.withFactory(
                (container) -> traceCreate(componentName, registeredComponent, container)
                );
            }

            wrappedComponents.add(wrappedComponent);
        }

        return wrappedComponents;
    }
}
