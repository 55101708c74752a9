/*
 * Declares a VideoWorldCard subtype that adds nothing and behaves identically.
 */
package com.app.homepage.view.card;

public class FlavorVideoWorldCard extends VideoWorldCard {
}
