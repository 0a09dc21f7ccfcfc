/*
 * Holds one embedded Infinispan cache manager, built from an XML configuration file, and hands out
 * a single named cache from it. The constructor and start() both log diagnostics. start() builds
 * and starts the manager and then the named cache, getCache() reads from that manager, and
 * destroy() stops it at container teardown.
 */
package ispn;

import javax.annotation.PreDestroy;

import org.apache.log4j.Logger;
import org.infinispan.AdvancedCache;
import org.infinispan.Version;
import org.infinispan.config.ConfigurationValidatingVisitor;
import org.infinispan.config.InfinispanConfiguration;
import org.infinispan.manager.DefaultCacheManager;
import org.infinispan.manager.EmbeddedCacheManager;
import org.infinispan.util.FileLookup;
import org.infinispan.util.FileLookupFactory;
import org.jboss.ejb3.annotation.Service;

@Service
public class CacheManagerHolder {
	
	private Logger logger  						= Logger.getLogger("CacheContainer");
	private final String INFINISPAN_CONFIGURATION = "my-infinispan.xml";
	
	/**
	 * Static, so every instance shares one manager; each start() stops and replaces it and destroy()
	 * stops the latest one.
	 */
	private static EmbeddedCacheManager cacheManager = null;
	
	private static final String CACHE_NAME = "stateretrieval-file";
	
	public CacheManagerHolder() {
		logger.info("***** CacheContainer created ****");
		diagnostic();
	}

	
	public void start() throws Exception {
		logger.info("***** CacheContainer started ****");
		diagnostic();
		logger.info("** Initialize Infinispan Cache from: "+ this.INFINISPAN_CONFIGURATION);
		// Stops any manager left from an earlier start() before the shared field is overwritten,
		// so the old one does not keep running unreferenced.
		if (cacheManager != null) cacheManager.stop();
		cacheManager = new DefaultCacheManager(this.INFINISPAN_CONFIGURATION);		
		try {
			logger.info("** Starting Infinispan CacheManager");
			cacheManager.start();		
			logger.info("** Starting Infinispan Default Cache");
			this.getCache().start();
		} catch (Exception e) {
			cacheManager.stop();
			throw e;
		}
		logger.info("** ****************************************");
	}
	
	public void stop() {
		logger.info("***** CacheContainer stopped ****");
	}
	@PreDestroy
	public void destroy() {
		logger.info("** Closing Infinispan CacheManager");
		cacheManager.stop();
	}
	/**
	 * Logs the version, schema location and config file location, then parses the config against
	 * the schema only to trigger validation; the result is discarded and any exception is
	 * swallowed, so a bad setup never fails construction.
	 */
	private void diagnostic() {
		try {
			logger.info("** Infinispan Version: "+Version.printVersion());
			logger.info("** Infinispan SchemaSystemProperty: "+System.getProperty("infinispan.config.schema"));
			//Get Schema FileName
			String schemaFilename = InfinispanConfiguration.resolveSchemaPath();	
			logger.info("** Infinispan - Schema FileName="  + schemaFilename);
			FileLookup lookup = FileLookupFactory.newInstance();
			logger.info("** Infinispan - Schema URL="  + lookup.lookupFileLocation(schemaFilename, getClass().getClassLoader()));
			// to check XML configuration file
			logger.info("** Infinispan - ConfigurationFile URL="  + lookup.lookupFileLocation(INFINISPAN_CONFIGURATION, getClass().getClassLoader()));	
			// to check the Params
			InfinispanConfiguration.newInfinispanConfiguration(
					INFINISPAN_CONFIGURATION, 
					InfinispanConfiguration.resolveSchemaPath(),
					new ConfigurationValidatingVisitor(), getClass().getClassLoader());
		} catch (Exception e) {
			// simply ignore
		}
	}
	public EmbeddedCacheManager getCacheManager() {
		return cacheManager;
	}
	/**
	 * Looks the cache up by its fixed name on every call, so start() must have set the manager
	 * first.
	 */
	public AdvancedCache getCache(){
		return this.getCacheManager().getCache(CACHE_NAME).getAdvancedCache();
	}
}
