// Stand-in for an internal auth-api class of play-services-auth whose options class a_3 is the
// settings that g builds a b.c.b.a.f.b.e client from; it carries nothing.
package b.c.b.a.a.a;

public final class a_2 {
    public static final class a_3 {
    }
}
