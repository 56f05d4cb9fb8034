package com.zerog.ia.installer;

/**
 * The designer project a product was built from.
 */
public class Project {
}
