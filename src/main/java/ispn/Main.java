package ispn;

import org.apache.log4j.Logger;

/**
 * Does JBoss AS's part for CacheManagerHolder: creates it, starts it, uses its cache, then stops
 * and destroys it. Each argument key=value is put into the cache and read back.
 */
public class Main {

	private static Logger logger = Logger.getLogger("Main");

	public static void main(String[] args) throws Exception {
		CacheManagerHolder holder = new CacheManagerHolder();
		holder.start();
		for (String arg : args) {
			String[] pair = arg.split("=", 2);
			holder.getCache().put(pair[0], pair[1]);
		}
		logger.info("** Reading back " + args.length + " entries");
		for (String arg : args) {
			String key = arg.split("=", 2)[0];
			System.out.println(key + "=" + holder.getCache().get(key));
		}
		System.out.println("size=" + holder.getCache().size());
		holder.stop();
		holder.destroy();
	}
}
