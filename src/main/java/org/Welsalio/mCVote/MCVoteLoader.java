package org.Welsalio.mCVote;

import io.papermc.paper.plugin.loader.PluginClasspathBuilder;
import io.papermc.paper.plugin.loader.PluginLoader;

// Tells Paper "nothing extra to load beyond what's bundled in the JAR"
class MCVoteLoader implements PluginLoader {
    /**
     * No extra libraries are added to the classpath.
     */
    @Override
    public void classloader(PluginClasspathBuilder classpathBuilder) {
        // intentionally empty
    }
}
