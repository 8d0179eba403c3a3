package com.raldatix.git.console.configuration;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;

/**
 * Class containing the logic of composing the output with details needed to fill in the generic object and obtain the data from user
 */
public class InputRepositoryInvocationHandler implements InvocationHandler {

    /**
     * Receives the Object methods the proxy is asked for.
     */
    private Object baseObject = new Object();
    private Map<String, Class> inputRepositoryGenerics;
    private String beanName;

    InputRepositoryInvocationHandler(Map<String, Class> inputRepositoryGenerics, String beanName) {
        this.inputRepositoryGenerics = inputRepositoryGenerics;
        this.beanName = beanName;
    }

    /**
     * Upon invocation of a method, compose a user-friendly output and receive user input. Afterwards, make sure the method will return an instance of the generic object of appropriate type
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // equals compares the proxy itself; hashCode and toString are answered by this plain
        // Object, matched by name only, so they describe it rather than the proxy.
        if (method.getName().equals("equals")) {
            return proxy == args[0];
        }
        Method defaultMethod = Arrays.stream(baseObject.getClass().getMethods()).filter(x -> x.getName().equals(method.getName())).findFirst().orElse(null);
        if (defaultMethod != null) {
            return defaultMethod.invoke(baseObject);
        }

        // Any other method, such as readData, prompts for a new model whose type comes from the
        // map filled at startup.
        Class genericType = inputRepositoryGenerics.get(beanName);
        return GenericObjectComposer.composeObject(genericType);
    }
}
