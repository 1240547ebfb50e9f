/*
 * Checks that a text encrypted by Codifica under the machine id from DiskUtils.geraId("C")
 * decrypts back only with that id, that the id is the same on two calls, and that decrypting with
 * a different id throws.
 */
package br.com.alnerel.comanda;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class CodificaTest
{
    @Test
    void senhaGuardadaVoltaSoComOIdDestaMaquina() throws Exception
    {
        String id = DiskUtils.geraId("C");
        assertEquals(id, DiskUtils.geraId("C"), "the machine id must not change between runs");
        String cifra = Codifica.encrypt("segredo", id);
        assertNotEquals("segredo", cifra);
        assertEquals("segredo", Codifica.decrypt(cifra, id));
        assertThrows(Exception.class, () -> Codifica.decrypt(cifra, "C000000000000"));
    }
}
