// Stand-in for an internal options class of play-services-auth (the settings that f builds a
// b.c.b.a.f.c.b_2 client from); it carries nothing.
package b.c.b.a.a.a;

public final class c_2 {
}
