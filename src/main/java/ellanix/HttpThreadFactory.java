package ellanix;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names threads like "prefix-pool-1-thread-1". The pool number is shared by all factories; the
 * thread number counts per factory.
 */
public class HttpThreadFactory implements ThreadFactory {

	private static final AtomicInteger poolCount;
	private final ThreadGroup group;
	private final AtomicInteger threadCount = new AtomicInteger(1);
	private final String namePrefix;
	private final int priority;

	static {
		poolCount = new AtomicInteger(1);
	}

	public HttpThreadFactory(String prefix, int priority) {
		SecurityManager securityManager;
		this.priority = priority;
		securityManager = System.getSecurityManager();
		this.group = securityManager != null ? securityManager.getThreadGroup()
				: Thread.currentThread().getThreadGroup();
		this.namePrefix = prefix + "-pool-" + poolCount.getAndIncrement()
				+ "-thread-";
		LogUtil.debug("HttpPool", "HttpThreadFactory namePrefix: " + namePrefix);
	}

	@Override
	public Thread newThread(Runnable runnable) {
		Thread thread = new Thread(group, runnable, namePrefix
				+ threadCount.getAndIncrement(), 0L);
		// Threads are always non-daemon, whatever the creating thread was.
		if (thread.isDaemon())
			thread.setDaemon(false);
		LogUtil.debug("HttpPool",
				new StringBuilder("newThread ---------- : ").append(thread.getName()).toString());
		thread.setPriority(priority);
		return thread;
	}
}
