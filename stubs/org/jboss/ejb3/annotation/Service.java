// Stand-in for JBoss AS's own @Service annotation, which Maven Central does not serve; the host is not rebuilt.
package org.jboss.ejb3.annotation;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Service {
}
