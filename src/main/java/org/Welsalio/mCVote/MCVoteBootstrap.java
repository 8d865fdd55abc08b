package org.Welsalio.mCVote;

import io.papermc.paper.plugin.bootstrap.BootstrapContext;
import io.papermc.paper.plugin.bootstrap.PluginBootstrap;

// Tells Paper "nothing extra to register at bootstrap time"
class MCVoteBootstrap implements PluginBootstrap {
    /**
     * Nothing needs registering at bootstrap time.
     */
    @Override
    public void bootstrap(BootstrapContext context) {
        // intentionally empty
    }
}
