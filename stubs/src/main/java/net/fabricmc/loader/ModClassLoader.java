// Stand-in for Fabric Loader: applies the mods' mixins as it loads classes and starts their entrypoints.
package net.fabricmc.loader;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import net.fabricmc.api.ModInitializer;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public class ModClassLoader extends ClassLoader {
    // The JDK's, the libraries' and the loader's own classes come from the parent, untransformed.
    private static final Pattern SHARED = Pattern.compile("(java|javax|jdk|sun|com\\.sun|com\\.google|org\\.(xml|w3c"
            + "|spongepowered|objectweb|slf4j|junit|opentest4j|apiguardian|apache\\.maven)|net\\.fabricmc\\.(api|loader))\\.");
    private static final List<String> ENTRYPOINTS = new ArrayList<>();
    private IMixinTransformer transformer;

    private static class ModJson {
        Map<String, List<String>> entrypoints;
        List<String> mixins;
    }

    public ModClassLoader(ClassLoader parent) {
        super(parent);
    }

    public static void initMods() {
        try {
            // Each name is taken as a class with a no-argument constructor; Fabric's default
            // adapter also accepts Class::member references.
            for (String name : ENTRYPOINTS) {
                ((ModInitializer) Class.forName(name, true, getSystemClassLoader()).getDeclaredConstructor().newInstance())
                        .onInitialize();
            }
            ENTRYPOINTS.clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (SHARED.matcher(name).lookingAt()) return super.loadClass(name, resolve);
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded != null) return loaded;
            try (InputStream in = getResourceAsStream(name.replace('.', '/') + ".class")) {
                if (in == null) throw new ClassNotFoundException(name);
                byte[] bytes = transformer().transformClassBytes(name, name, in.readAllBytes());
                return defineClass(name, bytes, 0, bytes.length);
            } catch (IOException | ReflectiveOperationException e) {
                throw new ClassNotFoundException(name, e);
            }
        }
    }

    private IMixinTransformer transformer() throws IOException, ReflectiveOperationException {
        if (transformer == null) {
            MixinBootstrap.init();
            for (URL url : Collections.list(getResources("fabric.mod.json"))) {
                try (InputStream in = url.openStream()) {
                    ModJson mod = new Gson().fromJson(new String(in.readAllBytes()), ModJson.class);
                    // Only "main" entrypoints are gathered; Fabric also reads "client" and
                    // "server".
                    ENTRYPOINTS.addAll(mod.entrypoints.get("main"));
                    mod.mixins.forEach(Mixins::addConfiguration);
                }
            }
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, Phase.INIT);
            gotoPhase.invoke(null, Phase.DEFAULT);
            transformer = ModMixinService.transformerFactory.createTransformer();
        }
        return transformer;
    }
}
