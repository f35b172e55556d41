/*
 * Builds a notification by copying the argument fields into a NotificationBuilderWrapper, applying
 * two more through NotificationHelper, and then letting the callback finish the build.
 */
package ellanix;

import android.app.Notification;

class JellyBeanNotificationImpl extends BaseNotificationImpl {

	@Override
	public Notification build(NotificationArgs args, NotificationBuilderCallback callback) {
		NotificationBuilderWrapper wrapper = new NotificationBuilderWrapper(
				args.a, args.B, args.b, args.c, args.h, args.f, args.i, 
				args.d, args.e, args.g, args.o, args.p, args.q, args.k,
				args.l, args.j, args.n, args.v, args.w, args.C, args.x, args.y, 
				args.z, args.A, args.r, args.s, args.t);

		// Both helper calls change the wrapper before callback.build receives it.
		NotificationHelper.access$1100(wrapper, args.u);
		NotificationHelper.access$1200(wrapper, args.m);
		return callback.build(args, wrapper);
	}
}
