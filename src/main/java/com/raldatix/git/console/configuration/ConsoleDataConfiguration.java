package com.raldatix.git.console.configuration;

import com.raldatix.git.console.InputRepository;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.annotation.PostConstruct;

import lombok.SneakyThrows;
import org.reflections.Reflections;
import org.reflections.util.ConfigurationBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.boot.autoconfigure.AutoConfigurationPackages;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Configuration;

/**
 * Configuration that is needed to simplify the process of getting necessary data from the user<p>
 * Create an interface that extends {@link InputRepository}, annotate the type (model) with {@link com.raldatix.git.console.annotations.InputClass}, annotate the fields with {@link com.raldatix.git.console.annotations.InputField}
 * and inject this interface wherever you need. An instance of {@link InputRepository} will be created automatically. Whenever you invoke its methods, you will be asked for information
 */
@Configuration
public class ConsoleDataConfiguration {

    private static final Logger log = LoggerFactory.getLogger(ConsoleDataConfiguration.class);

    /**
     * Cast to a configurable context later so generated proxies can be registered as beans.
     */
    @Autowired
    private ApplicationContext applicationContext;
    /**
     * Table of correspondence between generated bean name and this bean's generic type<p>
     * In essence it helps us to know which type to use as a return value for a specific generated bean
     */
    private static Map<String, Class> inputRepositoryGenerics = new HashMap<>();

    @PostConstruct
    public void init() {
        Reflections reflections = new Reflections(new ConfigurationBuilder().forPackages(AutoConfigurationPackages.get(applicationContext).toArray(String[]::new)));
        // Every subtype found gets its own proxy bean, so two subtypes with the same simple name
        // would collide on bean name.
        Set<Class<? extends InputRepository>> subTypes = reflections.getSubTypesOf(InputRepository.class);
        log.info("Subtypes of InputRepository found: {}", subTypes.size());

        subTypes.forEach(this::registerInputRepositoryInstance);
    }

    /**
     * Method for creation an instance of {@link InputRepository}
     * @param type Type of interface that extends {@link InputRepository}
     */
    private void registerInputRepositoryInstance(Class<?> type) {
        // Fills inputRepositoryGenerics under this bean name; the handler looks it up on every
        // call, not at construction.
        resolveGenericTypes(type);
        String beanName = getBeanNameFromType(type);
        // The JDK proxy implements only the given interface, and every call goes to the handler.
        Object inputRepositoryInstance = Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, new InputRepositoryInvocationHandler(inputRepositoryGenerics, beanName));
        ConfigurableApplicationContext configContext = (ConfigurableApplicationContext) applicationContext;
        DefaultListableBeanFactory beanRegistry = (DefaultListableBeanFactory) configContext.getBeanFactory();
        // An existing instance is registered, so no autowiring or init callbacks run on it; the
        // next line applies only the after-initialization post-processor step.
        beanRegistry.registerSingleton(beanName, inputRepositoryInstance);
        beanRegistry.applyBeanPostProcessorsAfterInitialization(inputRepositoryInstance, beanName);
    }

    /**
     * Build a bean name from the simple name of a type by lowercasing its first letter
     * @param clazz Type to name
     * @return Bean name
     */
    private String getBeanNameFromType(Class clazz) {
        String baseName = clazz.getSimpleName();
        // Example: FooInput becomes fooInput. An empty simple name would throw here.
        String prefix = baseName.substring(0, 1).toLowerCase();
        String suffix = baseName.substring(1);

        return prefix + suffix;
    }

    /**
     * Method for cheking what is the generic type of a specific bean
     * @param inputRepositoryType Type of interface that extends {@link InputRepository}
     */
    @SneakyThrows
    private void resolveGenericTypes(Class inputRepositoryType) {
        // Only the first directly declared interface is read, so it must be InputRepository<E>
        // itself.
        Type type = Arrays.stream(inputRepositoryType.getGenericInterfaces()).findFirst().orElse(null);
        // A type declaring no interfaces gets no map entry.
        if (type == null) {
            return;
        }

        // A raw or non-generic first interface makes this cast throw ClassCastException.
        Type genericEntity = ((ParameterizedType)type).getActualTypeArguments()[0];
        String genericClassName = genericEntity.getTypeName();
        // Class.forName needs a plain class name, so a type variable or nested generic as E fails
        // here, rethrown unchecked by @SneakyThrows.
        inputRepositoryGenerics.put(getBeanNameFromType(inputRepositoryType), Class.forName(genericClassName));
    }
}
