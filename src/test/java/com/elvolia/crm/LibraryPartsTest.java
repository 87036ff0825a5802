/*
 * Unit checks, run under Robolectric, for library classes the app links in. They cover how the
 * context chain adds, replaces, removes and folds keyed elements while keeping the interceptor
 * last, and how the accessibility action wrapper prints itself and compares. They also check the
 * message the throwing encoders give and how PluginFactory chooses between local and remote
 * versions, builds objects from a container and copies an entry into a record. Each test builds
 * its own objects, so the tests share no state.
 */
package com.elvolia.crm;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction;

import app.accessibility.AccessibilityActionCompat;
import app.context.*;
import app.plugin.PluginFactory;
import app.widget.ThrowingFactory;
import app.widget.ThrowingFactoryChain;
import component.*;
import java.util.ArrayList;
import java.util.Arrays;
import loader.LoadSelection;
import loader.VersionSource;
import model.Record;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import provider.*;
import service.SourceService;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {
    /**
     * A plain keyed element whose name is its printed form, so each chain's order can be checked
     * as one string.
     */
    static class El extends ContextElement {
        final String name;
        El(Key key, String name) { super(key); this.name = name; }
        public String toString() { return name; }
    }

    /**
     * Keyed by InterceptorKey.instance, so the chain treats it as the interceptor that the
     * assertions below expect to stay at the end.
     */
    static class Ic extends El implements Interceptor {
        Ic() { super(InterceptorKey.instance, "ic"); }
    }

    @Test
    public void contextChain() {
        // Two anonymous keys, each equal only to itself, so a1 and a2 compete for one slot and b1
        // gets its own.
        Key a = new Key() {}, b = new Key() {};
        El a1 = new El(a, "a1"), a2 = new El(a, "a2"), b1 = new El(b, "b1");
        Ic ic = new Ic();
        ContextChain c = EmptyContext.instance.plus(ic).plus(a1);
        assertEquals("[a1, ic]", c.toString());
        c = c.plus(b1);
        assertEquals("[a1, b1, ic]", c.toString());
        // Adding a2 replaces a1 under the same key: a1 leaves, a2 joins after b1, and the
        // interceptor still ends the list.
        assertEquals("[b1, a2, ic]", c.plus(a2).toString());
        assertSame(a2, c.plus(a2).get(a));
        assertSame(ic, c.get(InterceptorKey.instance));
        // Adding a joined pair to a lone element merges every element of the pair, so a2 displaces
        // a1 and only two elements remain.
        assertEquals("[a2, b1]", a1.plus(new JoinedContext(b1, a2)).toString());
        assertEquals("[a1, ic]", c.minusKey(b).toString());
        // Once a single element is left, the chain collapses to that element itself, which is why
        // assertSame can compare with b1.
        assertSame(b1, c.minusKey(a).minusKey(InterceptorKey.instance));
        assertNull(c.minusKey(a).get(a));
        // Fold visits every element once; c is [a1, b1, ic], so counting up from 0 gives 3.
        assertEquals(3, c.fold(0, (n, e) -> (Integer) n + 1));
        // Adding the empty context returns the same chain instance, not a new one.
        assertSame(c, c.plus(EmptyContext.instance));
        assertEquals("x", EmptyContext.instance.fold("x", (n, e) -> "y"));
        // Removing the last key gives back the shared empty instance.
        assertSame(EmptyContext.instance, a1.minusKey(a).minusKey(b));
    }

    @Test
    public void accessibilityActions() {
        // Each wrapper prints this prefix followed by the action's constant name or its label.
        String p = "AccessibilityActionCompat: ";
        assertEquals(p + "ACTION_SCROLL_FORWARD", AccessibilityActionCompat.actionForward.toString());
        assertEquals(p + "ACTION_SCROLL_BACKWARD", AccessibilityActionCompat.actionBackward.toString());
        assertEquals(p + "ACTION_SCROLL_UP", AccessibilityActionCompat.scrollUpAction.toString());
        assertEquals(p + "ACTION_SCROLL_DOWN", AccessibilityActionCompat.scrollDownAction.toString());
        int id = 0x7f0a0001;
        // A custom platform action prints its label; with no platform action at all, the wrapper
        // falls back to ACTION_UNKNOWN.
        assertEquals(p + "Archive", new AccessibilityActionCompat(new AccessibilityAction(id, "Archive"), id, null).toString());
        assertEquals(p + "ACTION_UNKNOWN", new AccessibilityActionCompat(null, id, null).toString());
        // Equality and hash code follow the wrapped platform action, so this new wrapper, built
        // with its own id, matches the predefined forward action.
        AccessibilityActionCompat same = new AccessibilityActionCompat(AccessibilityAction.ACTION_SCROLL_FORWARD, 1, null);
        assertEquals(AccessibilityActionCompat.actionForward, same);
        assertEquals(AccessibilityActionCompat.actionForward.hashCode(), same.hashCode());
        assertNotEquals(AccessibilityActionCompat.actionForward, AccessibilityActionCompat.actionBackward);
    }

    @Test
    public void encodersThrowNamingTheType() {
        // Both encoders refuse every value and name its runtime class in the message, here
        // StringBuilder and the boxed Long from 4L.
        Exception e = assertThrows(IllegalStateException.class, () -> ThrowingFactory.INSTANCE.encode(new StringBuilder(), null));
        assertEquals("Couldn't find encoder for type java.lang.StringBuilder", e.getMessage());
        e = assertThrows(IllegalStateException.class, () -> ThrowingFactoryChain.INSTANCE.encode(4L, null));
        assertEquals("Couldn't find encoder for type java.lang.Long", e.getMessage());
    }

    /**
     * A version source that ignores its arguments and reports fixed local and remote versions, so
     * each select call below can be steered.
     */
    static VersionSource versions(int local, int remote) {
        return new VersionSource() {
            public int getLocalVersion(Context c, String s) { return local; }
            public int getRemoteVersion(Context c, String s, boolean z) { return remote; }
        };
    }

    @Test
    public void pluginFactory() {
        PluginFactory f = new PluginFactory(5);
        Context app = RuntimeEnvironment.getApplication();
        // With local 3 and remote 7, the choice is -1, the local version is kept and the remote
        // one is reported as 0. With nothing local, the choice becomes 1 with remote 7, and with
        // neither version the choice is 0.
        LoadSelection s = f.select(app, "m", versions(3, 7));
        assertEquals(Arrays.asList(-1, 3, 0), Arrays.asList(s.choice, s.localVersion, s.remoteVersion));
        s = f.select(app, "m", versions(0, 7));
        assertEquals(Arrays.asList(1, 7), Arrays.asList(s.choice, s.remoteVersion));
        assertEquals(0, f.select(app, "m", versions(0, 0)).choice);

        Provider backends = new Provider() {};
        Source source = new Source() {};
        // A container that answers only the two lookups the factory makes: a provider for Backend
        // and an instance for Source. Any other class gets null.
        Container c = new Container() {
            public Provider getProvider(Class cls) { return cls == Backend.class ? backends : null; }
            public Object get(Class cls) { return cls == Source.class ? source : null; }
        };
        // A factory built with 5 wraps the Backend provider lazily; one built with 0 returns a
        // SourceService holding the container's Source instead.
        assertSame(backends, ((LazyBackend) f.create(c)).provider);
        assertSame(source, ((SourceService) new PluginFactory(0).create(c)).source);

        Entry e = new Entry();
        e.key = "k"; e.label = "Label"; e.kind = 2; e.payload = source;
        e.items = new ArrayList<>(Arrays.asList("b", "a"));
        // apply copies key, label, kind and payload into a Record and sorts the entry's item list
        // in place, turning b, a into a, b.
        Record r = (Record) f.apply(e);
        assertEquals(Arrays.asList("k", "Label", 2, source), Arrays.asList(r.key, r.label, r.kind, r.payload));
        assertEquals(Arrays.asList("a", "b"), e.items);
        // A null item list must not stop the copy.
        e.items = null;
        assertEquals("k", ((Record) f.apply(e)).key);

        // After a close call, onOpened still answers false.
        f.onClosed(null, true);
        assertFalse(f.onOpened(null));
    }
}
