<html><body><h3>Cab news</h3><p>Cabs run until 5 pm today.</p></body></html>
