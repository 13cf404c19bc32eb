package host;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/** Loads the tests through the mixin host, as the mod loader loads the game and the mod. */
public class HostSessionListener implements LauncherSessionListener {

  @Override
  public void launcherSessionOpened(LauncherSession session) {
    try {
      Thread.currentThread().setContextClassLoader(MixinHost.loader());
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }
}
