/*
 * Tests CacheManagerHolder's lifecycle: start serves a named cache that stores entries, a second
 * start is expected to terminate the earlier manager, and destroy terminates the current one.
 * Construction is expected to log where its configuration was found.
 */
package ispn;

import static org.junit.Assert.*;

import java.io.StringWriter;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.infinispan.lifecycle.ComponentStatus;
import org.infinispan.manager.EmbeddedCacheManager;
import org.junit.Test;

public class CacheManagerHolderTest {

	@Test
	public void startServesTheCacheAndDestroyTerminatesTheManager() throws Exception {
		CacheManagerHolder holder = new CacheManagerHolder();
		holder.start();
		assertEquals("stateretrieval-file", holder.getCache().getName());
		holder.getCache().put("k", "v");
		assertEquals("v", holder.getCache().get("k"));
		EmbeddedCacheManager first = holder.getCacheManager();
		// Starting again is expected to replace the manager, leaving the one captured above
		// terminated.
		holder.start();
		assertEquals(ComponentStatus.TERMINATED, first.getStatus());
		holder.stop();
		holder.destroy();
		assertEquals(ComponentStatus.TERMINATED, holder.getCacheManager().getStatus());
	}

	@Test
	public void creationLogsWhereTheConfigurationWasFound() {
		StringWriter out = new StringWriter();
		// The appender captures what the "CacheContainer" logger writes during construction.
		Logger.getLogger("CacheContainer").addAppender(new WriterAppender(new SimpleLayout(), out));
		new CacheManagerHolder();
		assertTrue(out.toString(), out.toString().contains("ConfigurationFile URL=" + getClass().getResource("/my-infinispan.xml")));
	}
}
