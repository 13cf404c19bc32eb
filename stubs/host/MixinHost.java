/*
 * Unlike a real loader, this host ignores runTransformers in getClassNode: the node always comes
 * from the untransformed class file, though Mixin's bytecode provider interface asks for
 * transformers to run when it is true.
 */
package host;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IPropertyKey;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinService;
import org.spongepowered.asm.service.MixinServiceAbstract;

/**
 * Stand-in for the mod loader: a mixin service for sponge-mixin and a class loader that defines
 * the game, the mod and its tests with the mod's mixins applied, then constructs the mod.
 */
public class MixinHost extends MixinServiceAbstract
    implements IGlobalPropertyService, IClassProvider, IClassBytecodeProvider {

  private static final ClassLoader PARENT = MixinHost.class.getClassLoader();
  private static final Map<IPropertyKey, Object> PROPERTIES = new ConcurrentHashMap<>();
  private static ClassLoader loader;

  public static void main(String[] args) throws Exception {
    Class.forName("net.minecraft.server.MinecraftServer", true, loader())
        .getMethod("main", String[].class).invoke(null, (Object) args);
  }

  /** Boots mixin and the mod once, and returns the loader that everything touching the game uses. */
  public static synchronized ClassLoader loader() throws Exception {
    if (loader == null) {
      MixinBootstrap.init();
      Mixins.addConfiguration("easy_npc.mixins.json");
      IMixinTransformer transformer = (IMixinTransformer) ((MixinHost) MixinService.getService())
          .getInternal(IMixinTransformerFactory.class).createTransformer();
      loader = new ClassLoader("mixin-host", PARENT) {
        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
          synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null && isRouted(name)) {
              byte[] bytes = transformer.transformClassBytes(name, name, readClass(name));
              loaded = defineClass(name, bytes, 0, bytes.length);
            }
            return loaded != null ? loaded : super.loadClass(name, resolve);
          }
        }
      };
      Class.forName("de.sysanex.easynpc.EasyNPCMod", true, loader).getConstructor().newInstance();
    }
    return loader;
  }

  private static boolean isRouted(String name) {
    return (name.startsWith("net.minecraft") || name.startsWith("com.mojang.")
        || name.startsWith("de.sysanex.easynpc.")) && !name.startsWith("de.sysanex.easynpc.mixin.");
  }

  private static byte[] readClass(String name) throws ClassNotFoundException {
    try (InputStream in = PARENT.getResourceAsStream(name.replace('.', '/') + ".class")) {
      if (in == null) {
        throw new ClassNotFoundException(name);
      }
      return in.readAllBytes();
    } catch (IOException e) {
      throw new ClassNotFoundException(name, e);
    }
  }

  private record Key(String name) implements IPropertyKey {}

  @Override
  public IPropertyKey resolveKey(String name) {
    return new Key(name);
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T> T getProperty(IPropertyKey key) {
    return (T) PROPERTIES.get(key);
  }

  @Override
  public void setProperty(IPropertyKey key, Object value) {
    PROPERTIES.put(key, value);
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T> T getProperty(IPropertyKey key, T defaultValue) {
    return (T) PROPERTIES.getOrDefault(key, defaultValue);
  }

  @Override
  public String getPropertyString(IPropertyKey key, String defaultValue) {
    Object value = PROPERTIES.get(key);
    return value != null ? value.toString() : defaultValue;
  }

  @Override
  public String getName() {
    return "MixinHost";
  }

  @Override
  public boolean isValid() {
    return true;
  }

  @Override
  public Phase getInitialPhase() {
    return Phase.DEFAULT;
  }

  @Override
  public IClassProvider getClassProvider() {
    return this;
  }

  @Override
  public IClassBytecodeProvider getBytecodeProvider() {
    return this;
  }

  @Override
  public ITransformerProvider getTransformerProvider() {
    return null;
  }

  @Override
  public IClassTracker getClassTracker() {
    return null;
  }

  @Override
  public IMixinAuditTrail getAuditTrail() {
    return null;
  }

  @Override
  public Collection<String> getPlatformAgents() {
    return List.of();
  }

  @Override
  public IContainerHandle getPrimaryContainer() {
    return new ContainerHandleVirtual(getName());
  }

  @Override
  public InputStream getResourceAsStream(String name) {
    return PARENT.getResourceAsStream(name);
  }

  @Override
  public URL[] getClassPath() {
    return new URL[0];
  }

  @Override
  public Class<?> findClass(String name) throws ClassNotFoundException {
    return Class.forName(name, true, loader);
  }

  @Override
  public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException {
    return Class.forName(name, initialize, loader);
  }

  @Override
  public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {
    return Class.forName(name, initialize, PARENT);
  }

  @Override
  public ClassNode getClassNode(String name) throws ClassNotFoundException {
    return getClassNode(name, true, 0);
  }

  @Override
  public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException {
    return getClassNode(name, runTransformers, 0);
  }

  @Override
  public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags)
      throws ClassNotFoundException {
    ClassNode classNode = new ClassNode();
    new ClassReader(readClass(name.replace('/', '.'))).accept(classNode, readerFlags);
    return classNode;
  }
}
