/*
 * Empty request type with no fields or constructor of its own.
 */
package com.melroro.library.api.base;

public class AuthRequest {
}
