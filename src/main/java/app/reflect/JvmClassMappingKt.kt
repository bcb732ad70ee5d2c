/*
 * Converts between Java classes and KClass objects, mapping primitive classes to their boxed
 * wrapper types so that callers get a class that objects can have.
 */
package app.reflect

import kotlin.reflect.KClass
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.jvm.internal.Reflection
import java.lang.Boolean as JavaBoolean
import java.lang.Byte as JavaByte
import java.lang.Short as JavaShort
import java.lang.Float as JavaFloat
import java.lang.Long as JavaLong
import java.lang.Double as JavaDouble

val <T : Any> KClass<T>.javaObjectType: Class<T>
    get() {
        // The receiver must be a ClassBasedDeclarationContainer, or the cast throws ClassCastException.
        val jClass: Class<*> = (this as ClassBasedDeclarationContainer).jClass
        // Non-primitive classes, such as String, need no mapping and are returned unchanged.
        if (!jClass.isPrimitive) return jClass as Class<T>
        val typeName = jClass.name
        // The key is the primitive's Java name; for example Int::class has jClass int and yields
        // java.lang.Integer, while void yields java.lang.Void.
        val superType: Class<out Any> = when (typeName) {
            "boolean" -> JavaBoolean::class.java
            "char" -> Character::class.java
            "byte" -> JavaByte::class.java
            "short" -> JavaShort::class.java
            "int" -> Integer::class.java
            "float" -> JavaFloat::class.java
            "long" -> JavaLong::class.java
            "double" -> JavaDouble::class.java
            "void" -> Void::class.java
            else -> jClass
        }
        return superType as Class<T>
    }

val <T : Any> Class<T>.kotlinClass: KClass<T>
    get() = Reflection.getOrCreateKotlinClass(this) as KClass<T>
