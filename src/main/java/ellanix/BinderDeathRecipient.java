/*
 * Clears the client's service proxy when the remote process dies, unlinking itself first, so the
 * next service call binds again.
 */
package ellanix;

import android.os.IBinder;

class BinderDeathRecipient
    implements IBinder.DeathRecipient
{
    final AntivirusManagerClient client;

    BinderDeathRecipient(AntivirusManagerClient client)
    {
        this.client = client;
    }

    @Override
    public void binderDied()
    {
        if(this.client.service != null)
        {
            this.client.service.asBinder().unlinkToDeath(this.client.deathRecipient, 0);
            this.client.service = null;
        }
    }
}
