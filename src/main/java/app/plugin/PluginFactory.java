package app.plugin;

import android.content.Context;

import component.Container;
import component.Entry;
import component.InstanceFactory;

import java.util.ArrayList;

import loader.LoadPolicy;
import loader.LoadSelection;
import loader.VersionSource;

import menu.MenuListener;
import menu.MenuModel;

import model.Record;

import ordering.Order;

import provider.Backend;
import provider.LazyBackend;
import provider.Source;

import service.SourceService;

import transform.Transform;

import kotlin.collections.CollectionsKt;

/**
 * One class serving several roles; kind is fixed at construction and only create reads it.
 */
public final class PluginFactory implements MenuListener, Transform, InstanceFactory, LoadPolicy {
    public static PluginFactory instance;
    public final int kind;

    public PluginFactory(int i) {
        this.kind = i;
    }

    @Override
    public void onClosed(MenuModel menuModel, boolean z) {
    }

    @Override
    public LoadSelection select(Context context, String str, VersionSource versionSource) {
        // A local version wins with choice -1, and the remote source is then never queried.
        LoadSelection selection = new LoadSelection();
        int localVersion = versionSource.getLocalVersion(context, str);
        selection.localVersion = localVersion;
        if (localVersion != 0) {
            selection.choice = -1;
        } else {
            int remoteVersion = versionSource.getRemoteVersion(context, str, true);
            selection.remoteVersion = remoteVersion;
            // With neither a local nor a remote version, choice is left unset.
            if (remoteVersion != 0) {
                selection.choice = 1;
            }
        }
        return selection;
    }

    @Override
    public boolean onOpened(MenuModel menuModel) {
        return false;
    }

    @Override
    public Object apply(Object obj) {
        Entry entry = (Entry) obj;
        Record record = new Record(entry.key, entry.label, entry.kind, entry.payload, null);
        ArrayList arrayList = entry.items;
        if (arrayList == null) {
            arrayList = new ArrayList();
        }
        CollectionsKt.sortWith(arrayList, new Order(6));
        return record;
    }

    @Override
    public Object create(Container container) {
        // Kind 5 wraps the Backend provider in a LazyBackend; any other kind builds a
        // SourceService from the container's Source.
        switch (this.kind) {
            case 5:
                return new LazyBackend(container.getProvider(Backend.class));
            default:
                return new SourceService((Source) container.get(Source.class));
        }
    }
}
