/*
 * Lets an OkHttp Cookie, which does not implement Serializable itself, pass through Java
 * serialization by writing its fields by hand. writeObject stores nine values from the wrapped
 * cookie in a fixed order. readObject reads them back in that order and builds a new Cookie from
 * them. getCookies returns the rebuilt cookie when there is one, and the wrapped one otherwise.
 */
package com.valbenex.lovebird.data.model;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

/**
 * okhttp cookies serialization bean
 */
public class SerializableOkHttpCookies implements Serializable {
    /**
     * Both fields are transient, so default serialization skips them. An instance made by the
     * constructor has only cookies set; a deserialized one leaves cookies null and has only
     * clientCookies set.
     */
    private final transient Cookie cookies;
    private transient Cookie clientCookies;

    public SerializableOkHttpCookies(Cookie cookies) {
        this.cookies = cookies;
    }
    
    /**
     * Reads must follow writeObject's order exactly; the persistent flag is still read, and then
     * dropped, so the stream stays aligned.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        String name = (String) in.readObject();
        String value = (String) in.readObject();
        long expiresAt = in.readLong();
        String domain = (String) in.readObject();
        String path = (String) in.readObject();
        boolean secure = in.readBoolean();
        boolean httpOnly = in.readBoolean();
        boolean hostOnly = in.readBoolean();
        // the persistent flag is read but not restored
        in.readBoolean();
        
        Cookie.Builder builder = new Cookie.Builder()
                .name(name)
                .value(value)
                .expiresAt(expiresAt);
        // Host-only cookies are rebuilt with hostOnlyDomain, so they again match only that exact
        // host and not its subdomains.
        if( hostOnly ){
            builder = builder.hostOnlyDomain(domain);
        }else{
            builder = builder.domain(domain);
        }
        builder = builder.path(path);
        if( secure ){
            builder = builder.secure();
        }
        if( httpOnly ){
            builder = builder.httpOnly();
        }
        
        this.clientCookies = builder.build();
    }
    
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(cookies.name());
        out.writeObject(cookies.value());
        out.writeLong(cookies.expiresAt());
        out.writeObject(cookies.domain());
        out.writeObject(cookies.path());
        out.writeBoolean(cookies.secure());
        out.writeBoolean(cookies.httpOnly());
        out.writeBoolean(cookies.hostOnly());
        out.writeBoolean(cookies.persistent());
    }
    
    /**
     * Returns clientCookies when it is set, which happens only after deserialization; otherwise it
     * returns the cookie passed to the constructor.
     */
    public Cookie getCookies() {
        Cookie cookie = cookies;
        if (clientCookies != null) {
            cookie = clientCookies;
        }
        return cookie;
    }
    
}
